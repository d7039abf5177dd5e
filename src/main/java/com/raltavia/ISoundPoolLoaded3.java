package com.raltavia;

/**
 * Interfaccia per la callback del caricamento dei suoni di SoundPool3.
 * Viene chiamata quando tutti i suoni di SoundPool3 sono stati caricati in memoria.
 */
public interface ISoundPoolLoaded3 {

    /**
     * Chiamato quando SoundPool3 ha caricato tutti i suoni correttamente.
     */
    public void onSuccess();
}

package com.raltavia;

/**
 * Interfaccia per la callback del caricamento dei suoni di SoundPool1.
 * Viene chiamata quando tutti i suoni di SoundPool1 sono stati caricati in memoria.
 */
public interface ISoundPoolLoaded1 {

    /**
     * Chiamato quando SoundPool1 ha caricato tutti i suoni correttamente.
     */
    public void onSuccess();
}

package com.raltavia;

/**
 * Interfaccia per la callback del caricamento dei suoni di SoundPool4.
 * Viene chiamata quando tutti i suoni di SoundPool4 sono stati caricati in memoria.
 */
public interface ISoundPoolLoaded4 {

    /**
     * Chiamato quando SoundPool4 ha caricato tutti i suoni correttamente.
     */
    public void onSuccess();
}

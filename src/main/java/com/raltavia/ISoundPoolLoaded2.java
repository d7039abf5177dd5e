package com.raltavia;

/**
 * Interfaccia per la callback del caricamento dei suoni di SoundPool2.
 * Viene chiamata quando tutti i suoni di SoundPool2 sono stati caricati in memoria.
 */
public interface ISoundPoolLoaded2 {

    /**
     * Chiamato quando SoundPool2 ha caricato tutti i suoni correttamente.
     */
    public void onSuccess();
}

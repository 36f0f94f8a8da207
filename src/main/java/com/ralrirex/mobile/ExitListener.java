package com.ralrirex.mobile;

/** Parameter type of {@link TfzPlatform#tfzSetOnExitPlatform}. */
public interface ExitListener {
}

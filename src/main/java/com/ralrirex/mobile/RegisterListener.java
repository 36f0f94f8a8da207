package com.ralrirex.mobile;

/** Parameter type of {@link TfzPlatform#tfzSetRegisterListener}. */
public interface RegisterListener {
}

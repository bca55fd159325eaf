package com.calrivik.measure.ui;

/** No-op settings actions. */
public final class SettingsActions$Companion$Noop$1 implements SettingsActions {}

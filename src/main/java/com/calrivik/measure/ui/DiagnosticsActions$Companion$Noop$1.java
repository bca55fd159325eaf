package com.calrivik.measure.ui;

/** No-op diagnostics actions. */
public final class DiagnosticsActions$Companion$Noop$1 implements DiagnosticsActions {}

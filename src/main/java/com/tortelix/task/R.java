package com.tortelix.task;

public final class R {}

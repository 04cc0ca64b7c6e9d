package com.tencent.navix.ui.internal.view;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 */
public class LabelButton {
}

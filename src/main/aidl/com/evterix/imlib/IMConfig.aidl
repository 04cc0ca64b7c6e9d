package com.evterix.imlib;

parcelable IMConfig;

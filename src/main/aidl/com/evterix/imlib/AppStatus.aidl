package com.evterix.imlib;

parcelable AppStatus;

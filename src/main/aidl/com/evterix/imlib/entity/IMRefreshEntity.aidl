package com.evterix.imlib.entity;

parcelable IMRefreshEntity;

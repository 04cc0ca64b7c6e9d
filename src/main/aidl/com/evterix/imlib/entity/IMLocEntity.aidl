package com.evterix.imlib.entity;

parcelable IMLocEntity;

package com.evterix.imlib.entity;

parcelable IMPushEntity;

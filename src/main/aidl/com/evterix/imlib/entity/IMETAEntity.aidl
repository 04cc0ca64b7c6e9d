package com.evterix.imlib.entity;

parcelable IMETAEntity;

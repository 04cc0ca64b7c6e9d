package com.evterix.imlib.entity;

parcelable IMBiddingEntity;

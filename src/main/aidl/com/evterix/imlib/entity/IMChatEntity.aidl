package com.evterix.imlib.entity;

parcelable IMChatEntity;

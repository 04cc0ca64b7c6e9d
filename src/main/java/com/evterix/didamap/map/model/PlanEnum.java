package com.evterix.didamap.map.model;

/**
 * Kind of route a plan request asks for; DDMap.toPlanKey turns it into the request's key.
 */
public enum PlanEnum {
    NORMAL,
    DRIVINGROUTE,
    ROUTEMLD
}

// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face*, not served by Maven Central): a device where no
// face is found.
package com.baidu.idl.facelive.api.entity;

public enum FaceLivenessType {
    COLORLIVENESS, ACTIONLIVENESS, SILENTLIVENESS
}

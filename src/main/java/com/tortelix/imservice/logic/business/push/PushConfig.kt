/*
 * Module config mapping Int arrays, which compare by identity as map keys, to IPushClass handlers.
 */
package com.tortelix.imservice.logic.business.push

import com.tortelix.imservice.logic.entity.BaseModuleConfig

class PushConfig(val pushClassMap: Map<Array<Int>, IPushClass>): BaseModuleConfig

package com.tortelix.imservice.logic.entity

/**
 * Settings a business module (chat, push, location, SCTX) receives from IMService.init.
 */
interface BaseModuleConfig

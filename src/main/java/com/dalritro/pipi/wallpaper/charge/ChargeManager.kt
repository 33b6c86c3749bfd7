/*
 * Singleton that only keeps the context handed to its inherited init.
 */
package com.dalritro.pipi.wallpaper.charge

import unnamed.ContextHolder

object ChargeManager : ContextHolder()

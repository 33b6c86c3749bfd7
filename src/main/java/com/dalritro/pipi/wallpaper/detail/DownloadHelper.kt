/*
 * Singleton that only keeps the context handed to its inherited init.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.ContextHolder

object DownloadHelper : ContextHolder()

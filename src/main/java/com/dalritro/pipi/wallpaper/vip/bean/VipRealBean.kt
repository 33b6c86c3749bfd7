/*
 * An actual goods id paired with a discountId, empty and 0 by default.
 */
package com.dalritro.pipi.wallpaper.vip.bean

class VipRealBean(var actualGoodsId: String = "", var discountId: Int = 0)

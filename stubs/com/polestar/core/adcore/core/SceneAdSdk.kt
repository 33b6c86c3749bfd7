// Stand-in for the ad and billing SDK's entry point. Its billing answers every order unpaid.
package com.polestar.core.adcore.core

import com.polestar.core.base.services.function.FunctionInnerBuy

object SceneAdSdk {
    var innerBuy = FunctionInnerBuy()

    fun innerBuy(): FunctionInnerBuy = innerBuy
}

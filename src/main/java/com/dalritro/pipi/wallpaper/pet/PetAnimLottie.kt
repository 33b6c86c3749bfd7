/*
 * Pet animation states; PetHelper lowercases a value's name into its file, so WALK gives
 * walk.json.
 */
package com.dalritro.pipi.wallpaper.pet

enum class PetAnimLottie {
    WALK,
    IDLE
}

package com.dalritro.pipi.wallpaper.pet

/** A pet; its [name] names the folder of its Lottie files in the assets. */
data class PetBean(val name: String)

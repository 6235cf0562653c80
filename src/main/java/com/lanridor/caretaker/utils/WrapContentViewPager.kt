package com.lanridor.caretaker.utils

/** A view pager as high as its tallest page. */
typealias WrapContentViewPager = com.rentador.android.views.viewpager.WrapContentViewPager

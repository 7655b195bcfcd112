package com.dalvoza.androidsdk.util

import com.dalvoza.androidsdk.core.util.Generated

@Generated
class DSListFilter(
    var startPosition: Int, var count: Int
)

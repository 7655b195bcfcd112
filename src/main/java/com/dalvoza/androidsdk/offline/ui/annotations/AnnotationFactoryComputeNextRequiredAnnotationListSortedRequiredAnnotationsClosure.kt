/*
 * Orders annotations by the holder rect's y2 descending, then by x1 ascending. For example, y2 500
 * sorts before y2 300, and with equal y2, x1 40 sorts before x1 90. A null on either side compares
 * as equal.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

class AnnotationFactoryComputeNextRequiredAnnotationListSortedRequiredAnnotationsClosure internal constructor() : Comparator<Annotation> {

    override fun compare(a1: Annotation?, a2: Annotation?): Int {
        return if ((a1 == null) || (a2 == null)) {
            0
        } else if (a1.annotationHolder.rect.y2 > a2.annotationHolder.rect.y2) {
            -1
        } else if (a1.annotationHolder.rect.y2 == a2.annotationHolder.rect.y2) {
            a1.annotationHolder.rect.x1.compareTo(a2.annotationHolder.rect.x1)
        } else {
            1
        }
    }
}

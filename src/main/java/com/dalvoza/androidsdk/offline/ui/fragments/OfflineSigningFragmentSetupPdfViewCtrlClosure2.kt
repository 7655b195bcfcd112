/*
 * Annotation modification listener whose seven callbacks all do nothing, so registering it
 * produces no reaction to added, modified, removed or failed annotation imports, nor to page-wide
 * removals.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

import android.os.Bundle
import com.pdftron.pdf.Annot
import com.pdftron.pdf.tools.ToolManager

class OfflineSigningFragmentSetupPdfViewCtrlClosure2 internal constructor() : ToolManager.AnnotationModificationListener {
  override fun annotationsCouldNotBeAdded(xfdf: String?) = Unit

  override fun onAnnotationsAdded(annotations: Map<Annot, Int>?) = Unit

  override fun onAnnotationsModified(map: Map<Annot, Int>?, attributes: Bundle?) = Unit

  override fun onAnnotationsPreModify(map: Map<Annot, Int>?) = Unit

  override fun onAnnotationsPreRemove(map: Map<Annot, Int>?) = Unit

  override fun onAnnotationsRemoved(annotations: Map<Annot, Int>?) = Unit

  override fun onAnnotationsRemovedOnPage(pageNum: Int) = Unit
}

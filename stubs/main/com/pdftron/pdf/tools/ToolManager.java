// Stand-in for PDFTron's ToolManager (not served by the registry): keeps the tool settings and listeners the SDK gives
// and the selected annotation; it draws nothing and handles no touch events itself.
package com.pdftron.pdf.tools;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFViewCtrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToolManager {
    public enum ToolMode { PAN, ANNOT_EDIT }

    public interface PreToolManagerListener {
        boolean onSingleTapConfirmed(MotionEvent event);
        boolean onDown(MotionEvent event);
        boolean onUp(MotionEvent event, PDFViewCtrl.PriorEventMode priorEventMode);
        boolean onMove(MotionEvent e1, MotionEvent e2, float x, float y);
        boolean onScaleBegin(float x, float y);
        boolean onScale(float x, float y);
        boolean onScaleEnd(float x, float y);
        boolean onLongPress(MotionEvent event);
        boolean onDoubleTap(MotionEvent event);
        boolean onKeyUp(int keyCode, KeyEvent event);
        void onScrollChanged(int l, int t, int oldL, int oldT);
    }

    public interface BasicAnnotationListener {
        void onAnnotationSelected(Annot annot, int pageNumber);
        void onAnnotationUnselected();
        boolean onInterceptAnnotationHandling(Annot annot, Bundle extra, ToolMode toolMode);
        boolean onInterceptDialog(AlertDialog dialog);
    }

    public interface QuickMenuListener {
        boolean onQuickMenuClicked(QuickMenuItem menuItem);
        boolean onShowQuickMenu(QuickMenu quickMenu, Annot annot);
        void onQuickMenuShown();
        void onQuickMenuDismissed();
    }

    public interface AnnotationModificationListener {
        void onAnnotationsAdded(Map<Annot, Integer> annots);
        void onAnnotationsPreModify(Map<Annot, Integer> annots);
        void onAnnotationsModified(Map<Annot, Integer> annots, Bundle extra);
        void onAnnotationsPreRemove(Map<Annot, Integer> annots);
        void onAnnotationsRemoved(Map<Annot, Integer> annots);
        void onAnnotationsRemovedOnPage(int pageNumber);
        void annotationsCouldNotBeAdded(String errorMessage);
    }

    /**
     * The view control is kept only to hand to AnnotEdit on selection; this stub calls nothing on
     * it itself, whereas the SDK's ToolManager works on the view as tools draw, select and edit.
     */
    private final PDFViewCtrl pdfViewCtrl;
    private Tool tool;
    /**
     * These flags are only stored by their setters and nothing in this stub reads them, whereas in
     * the SDK they change how the annotation tools edit free text, check permissions and show the
     * quick menu.
     */
    private boolean editFreeTextOnTap;
    private boolean autoResizeFreeText;
    private boolean deleteEmptyFreeText;
    private boolean freeTextInlineToggle;
    private boolean annotPermissionCheck;
    private boolean disableQuickMenu;
    private final Set<Integer> disabledAnnotTypes = new HashSet<>();
    /**
     * The pre-tool, quick menu and modification listeners are only stored and cleared in this stub
     * and never called, whereas the SDK calls them on touch events, on quick menu display and on
     * annotation changes.
     */
    private PreToolManagerListener preToolManagerListener;
    private BasicAnnotationListener basicAnnotationListener;
    private QuickMenuListener quickMenuListener;
    private final List<AnnotationModificationListener> modificationListeners = new ArrayList<>();

    public ToolManager(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
        tool = new Tool();
    }

    public Tool getTool() {
        return tool;
    }

    /** Selects an annotation whose type is not disabled: the edit tool takes it. */
    public void selectAnnot(Annot annot, int pageNumber) {
        if (annot == null || disabledAnnotTypes.contains(annot.getType())) {
            return;
        }
        deselectAll();
        tool = new AnnotEdit(pdfViewCtrl, annot);
        // Only onAnnotationSelected is called here; onInterceptAnnotationHandling and
        // onInterceptDialog are never consulted, whereas the SDK asks them before it handles an
        // annotation or shows a dialog.
        if (basicAnnotationListener != null) {
            basicAnnotationListener.onAnnotationSelected(annot, pageNumber);
        }
    }

    public void deselectAll() {
        if (tool instanceof AnnotEdit) {
            ((AnnotEdit) tool).exitText();
            tool = new Tool();
            if (basicAnnotationListener != null) {
                basicAnnotationListener.onAnnotationUnselected();
            }
        }
    }

    public void setEditFreeTextOnTap(boolean value) { editFreeTextOnTap = value; }
    public boolean isAutoResizeFreeText() { return autoResizeFreeText; }
    public void setAutoResizeFreeText(boolean value) { autoResizeFreeText = value; }
    public void setDeleteEmptyFreeText(boolean value) { deleteEmptyFreeText = value; }
    public void freeTextInlineToggleEnabled(boolean value) { freeTextInlineToggle = value; }
    public void setAnnotPermissionCheckEnabled(boolean value) { annotPermissionCheck = value; }
    public void setDisableQuickMenu(boolean value) { disableQuickMenu = value; }

    public void disableAnnotEditing(Integer[] annotTypes) {
        disabledAnnotTypes.addAll(Arrays.asList(annotTypes));
    }

    public void setPreToolManagerListener(PreToolManagerListener listener) { preToolManagerListener = listener; }
    public void setBasicAnnotationListener(BasicAnnotationListener listener) { basicAnnotationListener = listener; }
    public void setQuickMenuListener(QuickMenuListener listener) { quickMenuListener = listener; }

    public void addAnnotationModificationListener(AnnotationModificationListener listener) {
        modificationListeners.add(listener);
    }

    public void destroy() {
        deselectAll();
        preToolManagerListener = null;
        basicAnnotationListener = null;
        quickMenuListener = null;
        modificationListeners.clear();
    }
}

/*
 * Tests `AnnotationFactory`, which turns `AnnotationHolder`s into typed annotations on a PDF shown
 * in a `PDFViewCtrl`, and then tests the state of the annotations it builds. `setUp` writes a
 * two-page Letter PDF with PDFBox, loads its bytes into a `PDFDoc`, attaches that to a new view
 * and makes a fresh factory for each test. Holders come either from `create`, which measures y
 * down from the page's top, or from `createFromTab`, which takes the type and rect from
 * `AnnotationUtils`. The tests check lookups by id, page and rect, the order of required-field
 * navigation, and each annotation's `value` and `isFilled`.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.offline.util.ImageUtils
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.Rect
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class AnnotationFactoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var pdfDoc: PDFDoc
    private lateinit var pdfViewCtrl: PDFViewCtrl
    private lateinit var factory: AnnotationFactory

    @Before
    fun setUp() {
        // PDFBox writes the document into memory, which is then read by the viewer's PDF library.
        val bytes = ByteArrayOutputStream()
        PDDocument().use { document ->
            repeat(2) { document.addPage(PDPage(PDRectangle.LETTER)) }
            document.save(bytes)
        }
        pdfDoc = PDFDoc(bytes.toByteArray().inputStream())
        pdfViewCtrl = PDFViewCtrl(context, null)
        // The document is set on the view before the factory is built from it.
        pdfViewCtrl.doc = pdfDoc
        factory = AnnotationFactory(pdfViewCtrl)
    }

    // a tab yPos points below the page's top edge, as the renderer places it
    private fun create(
        id: String, type: AnnotationType, page: Int = 1, x: Double = 100.0, yPos: Double = 100.0,
        required: Boolean = true, locked: Boolean? = null, group: RadioButtonGroup? = null
    ): Annotation? {
        // Converts a y measured down from the top into page coordinates; with height 792 and
        // `yPos` 100, top is 692 and the rect runs from (100, 692) to (180, 672), 80 wide and 20
        // high.
        val top = pdfDoc.getPage(page).pageHeight - yPos
        val holder = AnnotationHolder(
            id, page, required, type, pdfDoc, Rect(x, top, x + 80, top - 20), pdfViewCtrl,
            locked = locked, radioButtonGroup = group
        )
        return factory.create(context, holder)
    }

    // as the renderer does: the tab's type and place give the annotation's type and rect
    private fun createFromTab(type: DSTabType, x: Int, y: Int, group: RadioButtonGroup?): Annotation? {
        val tab = DSTab(
            documentId = "1", recipientId = "1", type = type, xPosition = x, yPosition = y, tabLabel = null,
            pageNumber = 1, name = null, optional = false, locked = false, listItems = null, groupName = null,
            value = null, dsStampType = null
        )
        // The holder's id is the tab type's name, so `getDSAnnotation(type.name, 1)` can find it;
        // the `!!` fails for a type that has no annotation type.
        val holder = AnnotationHolder(
            type.name, 1, true, AnnotationUtils.getAnnotationType(type)!!, pdfDoc,
            AnnotationUtils.getPageRect(tab, pdfDoc, 1)!!, pdfViewCtrl, radioButtonGroup = group
        )
        return factory.create(context, holder)
    }

    @Test
    fun buildsTheAnnotationOfEachTabType() {
        // The group that the RADIO tab joins, created before the tabs.
        val group = factory.getDSRadioGroup("##Radio Group agree", isRequired = true, isLocked = false)!!
        val expected = mapOf(
            DSTabType.FIRST_NAME to FirstNameAnnotation::class, DSTabType.LAST_NAME to LastNameAnnotation::class,
            DSTabType.FULL_NAME to FullNameAnnotation::class, DSTabType.TITLE to TitleAnnotation::class,
            DSTabType.COMPANY to CompanyAnnotation::class, DSTabType.EMAIL_ADDRESS to EmailAddressAnnotation::class,
            DSTabType.DATE_SIGNED to DateSignedAnnotation::class, DSTabType.TEXT to TextAnnotation::class,
            DSTabType.SIGNATURE to SignatureAnnotation::class, DSTabType.INITIALS to InitialsAnnotation::class,
            DSTabType.CHECKBOX to CheckBoxAnnotation::class, DSTabType.LIST to DropDownAnnotation::class,
            DSTabType.RADIO to RadioButtonAnnotation::class
        )
        // Tab i sits at x 20, y 40i + 20, so the 13 tabs do not overlap; SIGNATURE, at index 8,
        // gets y 340.
        expected.entries.forEachIndexed { i, (type, kind) ->
            val annotation = createFromTab(type, 20, 40 * i + 20, group)!!
            assertEquals(kind, annotation::class)
            assertSame(annotation, factory.getDSAnnotation(type.name, 1))
            assertEquals(type.name, annotation.annotation?.uniqueID)
            // the annotation the viewer reports at a tap is found again by its (normalized) rect
            assertSame(annotation, factory.getDSAnnotationAt(1, annotation.annotation!!.rect))
        }
        // NOTE tabs have no annotation type.
        assertNull(AnnotationUtils.getAnnotationType(DSTabType.NOTE))
        // Only the single RADIO tab joined the group.
        assertEquals(listOf(RadioButtonAnnotation::class), group.radioButtonList.map { it::class })
        // Only the one FIRST_NAME tab is listed among the first-name annotations.
        assertEquals(1, factory.firstNameAnnotationsList.size)

        // y counts down from the page's top; signatures take their default size; text stops short of the edge
        val signature = factory.getDSAnnotation(DSTabType.SIGNATURE.name, 1)!!.annotationHolder.rect
        // Top is 792 − 340 = 452; the signature spans x 20 to 72 and y 452 down to 417, a width of
        // 52 and height of 35.
        val top = PDRectangle.LETTER.height - (40 * 8 + 20).toDouble()
        assertEquals(listOf(20.0, top, 72.0, top - 35), listOf(signature.x1, signature.y1, signature.x2, signature.y2))
        // A TEXT tab at x 590 would pass the 612-point edge, so its right side stops at 602.
        val text = createFromTab(DSTabType.TEXT, 590, 700, null)!!.annotationHolder.rect
        assertEquals(PDRectangle.LETTER.width - 10.0, text.x2, 0.001)
    }

    @Test(expected = DSOfflineSigningException::class)
    fun radioButtonWithoutGroupIsRefused() {
        create("radio", AnnotationType.RADIO_BUTTON)
    }

    @Test
    fun nextRequiredGoesTopToBottomPageByPageThenBackToTheUnfilled() {
        // Created out of order; navigation sorts by page, then by distance from the top, then by
        // x, and skips the optional and locked tabs.
        val second = create("second", AnnotationType.CHECKBOX, yPos = 300.0)
        create("optional", AnnotationType.TEXT, yPos = 200.0, required = false)
        create("locked", AnnotationType.TEXT, yPos = 150.0, locked = true)
        val onPage2 = create("page2", AnnotationType.SIGNATURE, page = 2, yPos = 50.0)
        val right = create("right", AnnotationType.TEXT, x = 300.0, yPos = 100.0)
        val first = create("first", AnnotationType.TEXT, yPos = 100.0) as TextAnnotation

        // Each call moves to the next required annotation: first (x 100, y 100), right (x 300, y
        // 100), second (y 300), then page 2.
        assertSame(first, factory.getNextRequiredAnnotation(false))
        assertSame(right, factory.getNextRequiredAnnotation(false))
        assertSame(second, factory.getNextRequiredAnnotation(false))
        assertSame(onPage2, factory.getNextRequiredAnnotation(false))

        first.setText("Jane", editable = true, focused = false, error = false)
        (onPage2 as SignatureAnnotation).signed = true
        // past the end: the required ones still unfilled, in order
        assertSame(right, factory.getNextRequiredAnnotation(false))
        assertSame(second, factory.getNextRequiredAnnotation(false))
    }

    @Test
    fun textAnnotationsReportTheirTextAndMaskConcealedValues() {
        val text = create("text", AnnotationType.TEXT) as TextAnnotation
        assertFalse(text.isFilled)
        text.setText("Jane Doe", editable = true, focused = false, error = false)
        assertEquals("Jane Doe", text.value)
        assertTrue(text.isFilled)

        val secret = create("secret", AnnotationType.TEXT, yPos = 200.0) as TextAnnotation
        // Concealing is set before the text; the value is masked with one asterisk per character,
        // so "1234" becomes "****".
        secret.concealValue(true)
        secret.setText("1234", editable = true, focused = false, error = false)
        assertEquals("****", secret.value)

        val date = create("date", AnnotationType.DATE_SIGNED, yPos = 300.0, required = false) as DateSignedAnnotation
        // A date-signed annotation takes text while not editable and reports it as its value.
        date.setText("12/11/2026", editable = false, focused = false, error = false)
        assertEquals("12/11/2026", date.value)
    }

    @Test
    fun checkBoxAndRadioGroupReportTheirState() {
        val checkBox = create("check", AnnotationType.CHECKBOX) as CheckBoxAnnotation
        // The checkbox reports its state as the strings "true" and "false", and it counts as
        // filled only when checked.
        checkBox.setChecked(isChecked = true, isFocused = false, isError = false)
        assertEquals("true", checkBox.value)
        assertTrue(checkBox.isFilled)
        checkBox.setChecked(isChecked = false, isFocused = false, isError = false)
        assertEquals("false", checkBox.value)
        assertFalse(checkBox.isFilled)

        val group = factory.getDSRadioGroup("##Radio Group color", isRequired = true, isLocked = false)!!
        val red = create("red", AnnotationType.RADIO_BUTTON, yPos = 200.0, group = group) as RadioButtonAnnotation
        val blue = create("blue", AnnotationType.RADIO_BUTTON, yPos = 250.0, group = group) as RadioButtonAnnotation
        assertFalse(red.isFilled)
        // Enabling blue after red leaves only blue selected in the group.
        red.enable(true)
        blue.enable(true)
        assertEquals("false", red.value)
        assertEquals("true", blue.value)
        // Red reports "false" yet counts as filled, since its group has a selection.
        assertTrue(red.isFilled)
        assertSame(blue, group.enabledRadioButton)
        // a tab of the same group from an earlier session joins the same group
        assertSame(group, factory.getDSRadioGroup("color", isRequired = true, isLocked = false))
        // a group whose name only begins with this one's is another group
        assertNotSame(group, factory.getDSRadioGroup("##Radio Group colors", isRequired = true, isLocked = false))
    }

    @Test
    fun dropDownReportsTheSelectedOrElseTheDefaultOption() {
        val dropDown = create("list", AnnotationType.DROP_DOWN) as DropDownAnnotation
        val small = DropDownAnnotation.DropDownOption("Small", "s", isDefaultOption = false)
        val large = DropDownAnnotation.DropDownOption("Large", "l", isDefaultOption = true)
        dropDown.setOptions(listOf(small, large), isFocused = false, isError = false)
        // With nothing selected, the value falls back to the default option.
        assertEquals("Large", dropDown.value)
        dropDown.setSelectedOption(small)
        assertEquals("Small", dropDown.value)
        assertTrue(dropDown.isFilled)

        val noDefault = create("list2", AnnotationType.DROP_DOWN, yPos = 200.0) as DropDownAnnotation
        noDefault.setOptions(listOf(small), isFocused = false, isError = false)
        // With no default and no selection, the value is null and the list is not filled.
        assertNull(noDefault.value)
        assertFalse(noDefault.isFilled)
    }

    @Test
    fun signatureIsFilledOnceSignedAndReportsTheImage() {
        val signature = create("sign", AnnotationType.SIGNATURE) as SignatureAnnotation
        assertFalse(signature.isFilled)
        assertNull(signature.value)
        // A 40 by 20 solid blue bitmap stands for the drawn signature.
        val drawn = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        signature.setOriginalImage(drawn)
        signature.setImage(drawn, focused = false, error = false)
        signature.render(pdfViewCtrl)
        // Filled only once `signed` is set, not merely when an image is shown.
        signature.signed = true
        assertTrue(signature.isFilled)
        // The value decodes back to the drawn image: it is 40 pixels wide and blue inside.
        val reported = ImageUtils.stringToBitmap(signature.value!!)!!
        assertEquals(40, reported.width)
        assertEquals(Color.BLUE, reported.getPixel(10, 10))

        // a prior signer's signature is drawn onto its page, and the document keeps its pages
        ImageElement(context, ElementHolder(Rect(100.0, 700.0, 140.0, 680.0), pdfDoc, 1)).setImage(drawn)
        assertEquals(2, pdfDoc.pageCount)
    }
}

/*
 * Writes an A4, PDF 1.7 file with iText. The file holds an optional centred logo followed by the
 * buffered text as one centred paragraph. Any failure, including opening the output file, is
 * rethrown as a RuntimeException naming the path.
 */
package com.drabevo.vsuite.flow.printing.file;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class PdfFileProcessorImpl implements PdfFileProcessor {
    @Override
    public void printToFile(ByteArrayOutputStream byteArrayOutputStream, String pdfPath, byte[] imageBytes) {
        Document doc = new Document();

        try (FileOutputStream out = new FileOutputStream(pdfPath)) {
            // Create Document
            doc.addCreationDate();
            doc.addProducer();
            doc.setPageSize(PageSize.A4);
            // The writer must be bound to the document before open, or nothing is written to the
            // file stream.
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            writer.setPdfVersion(PdfWriter.PDF_VERSION_1_7);
            doc.open();


            if (imageBytes != null) {

                Image logo = Image.getInstance(imageBytes);
                logo.setAlignment(Image.ALIGN_CENTER);
                // The logo is scaled to fit within 124 by 54 points, keeping its aspect ratio.
                logo.scaleToFit(124, 54);
                doc.add(logo);

            }

            // The buffered bytes are decoded with the platform default charset.
            String value = new String(byteArrayOutputStream.toByteArray());
            Paragraph text = new Paragraph(value);
            text.setAlignment(Paragraph.ALIGN_CENTER);

            doc.add(text);
            doc.close();
            writer.close();
        } catch (Exception e) {
            throw new RuntimeException("Could not write PDF to " + pdfPath, e);
        }


    }

}

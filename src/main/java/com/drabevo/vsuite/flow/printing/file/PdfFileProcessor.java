package com.drabevo.vsuite.flow.printing.file;

import java.io.ByteArrayOutputStream;

public interface PdfFileProcessor {
    /**
     * Writes a PDF to pdfPath with an optional logo above the text in the stream. Throws a
     * RuntimeException when the PDF cannot be written.
     */
    void printToFile(ByteArrayOutputStream byteArrayOutputStream, String pdfPath, byte[] imageBytes);
}

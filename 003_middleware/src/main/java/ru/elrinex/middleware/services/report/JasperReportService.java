/*
 * Turns rows of maps into an xlsx file. The template is looked up by its classpath path in a cache
 * of compiled reports and compiled on first use. It is then filled with the rows and parameters
 * and exported into an in-memory byte array.
 */
package ru.elrinex.middleware.services.report;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import org.springframework.stereotype.Service;

/**
 * Fills a JasperReports template (a classpath .jrxml, compiled once) with rows and parameters and
 * exports it as an xlsx workbook.
 */
@Service
public class JasperReportService {

    private final Map<String, JasperReport> reports = new ConcurrentHashMap<>();

    public byte[] export(List<Map<String, Object>> data, Map<String, Object> params, String template) {
        try {
            JasperReport report = reports.get(template);
            if (report == null) {
                // The stream is closed as soon as compilation ends; an IOException from closing is
                // wrapped like a report error.
                try (InputStream jrxml = getClass().getClassLoader().getResourceAsStream(template)) {
                    report = JasperCompileManager.compileReport(jrxml);
                }
                reports.put(template, report);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(
                    JasperFillManager.fillReport(report, params, new JRMapCollectionDataSource(new ArrayList<>(data)))));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
            exporter.exportReport();
            return out.toByteArray();
        } catch (JRException | IOException e) {
            // Checked JasperReports and IO failures leave as an unchecked exception that names the
            // template.
            throw new IllegalStateException("Report " + template + " failed", e);
        }
    }
}

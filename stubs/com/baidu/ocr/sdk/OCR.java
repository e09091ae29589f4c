// Stand-in for the OCR SDK, whose recognition service can't be reached: the image is read by
// Debian's tesseract, and the answer comes in the service's JSON shape.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static OCR instance;

    public static OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * Answers on the calling thread: onResult with one words entry for each line read, or onError.
     */
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        String text;
        try {
            List<String> command = new ArrayList<>();
            command.add("tesseract");
            command.add(params.getImageFile().getAbsolutePath());
            command.add("stdout");
            // Direction detection, an image-orientation check in Baidu's service, becomes
            // tesseract's page segmentation mode 1, which adds orientation and script detection.
            if (params.isDetectDirection()) {
                command.add("--psm");
                command.add("1");
            }
            Process process = new ProcessBuilder(command).start();
            text = read(process.getInputStream());
            String error = read(process.getErrorStream());
            if (process.waitFor() != 0) {
                listener.onError(new OCRError(error.trim()));
                return;
            }
        } catch (Exception e) {
            listener.onError(new OCRError(String.valueOf(e.getMessage())));
            return;
        }
        List<WordSimple> words = new ArrayList<>();
        JsonArray array = new JsonArray();
        for (String line : text.split("\n")) {
            line = line.trim();
            if (!line.isEmpty()) {
                words.add(new WordSimple(line));
                JsonObject entry = new JsonObject();
                entry.addProperty("words", line);
                array.add(entry);
            }
        }
        JsonObject json = new JsonObject();
        json.add("words_result", array);
        json.addProperty("words_result_num", array.size());
        listener.onResult(new GeneralResult(words, json.toString()));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

package com.google.firebase;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Part of the stand-ins for Firebase (no registry serves the Firebase SDK): the data they start
 * from, stubs/firebase-data.json on the class path, or the file that the system property
 * firebase.data names. "auth" lists the users (email to uid) and who is signed in; "database" is
 * the database's tree.
 */
public final class StubData {
    /** Maps beans to trees and back: getBTW is "btw", a Date its milliseconds, nulls left out. */
    public static final ObjectMapper MAPPER = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private StubData() {
    }

    public static JsonNode load() {
        String file = System.getProperty("firebase.data");
        try (InputStream in = file != null ? new FileInputStream(file) : StubData.class.getResourceAsStream("/firebase-data.json")) {
            return MAPPER.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

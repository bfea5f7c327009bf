/*
 * Stand-in for the region database server (cymevio.timetable.url): GET <region>.db.gz answers the region's SQLite
 * file, gzipped and AES-encrypted with the key that TimetableAsyncAdapter decrypts with; 404 for a region with no data.
 */
package com.cymevio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class RegionDataHandler implements HttpHandler {

    private final RegionData regions;

    RegionDataHandler(RegionData regions) {
        this.regions = regions;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = StandInServer.rest(exchange);
        Path file = name.endsWith(".db.gz") ? regions.file(name.substring(0, name.length() - ".db.gz".length())) : null;
        if (file == null) {
            StandInServer.notFound(exchange);
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "AES"));
            StandInServer.send(exchange, 200, cipher.doFinal(StandInServer.gzip(Files.readAllBytes(file))), "application/octet-stream");
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}

// Part of the stub backend (see StubBackend): the dynamic-configuration server. POST /dynamic-configuration with
// the app manifest as JSON answers the configuration zip, built from the files under
// stubs/backend/data/dynamic-configuration (ds3_dynamic_configuration.json, page files...).
package stubbackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONObject;

public final class DynamicConfigurationServer {

    static void install(StubBackend backend) {
        backend.route("/dynamic-configuration", (request, exchange) -> {
            if (!"POST".equals(request.method)) { StubBackend.reply(exchange, 405, "text/plain", "POST only"); return; }
            try {
                new JSONObject(request.body).getString("installation_id");
            } catch (Exception e) {
                StubBackend.reply(exchange, 400, "text/plain", "manifest expected: " + e.getMessage());
                return;
            }
            File dir = new File(StubBackend.DATA, "dynamic-configuration");
            if (!dir.isDirectory()) { StubBackend.reply(exchange, 404, "text/plain", "no configuration in " + dir); return; }
            StubBackend.reply(exchange, 200, "application/zip", zip(dir.toPath()));
        });
    }

    public static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) { files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}

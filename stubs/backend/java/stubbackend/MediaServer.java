// Part of the stub backend (see StubBackend): media files. GET /media/<path> answers the file
// stubs/backend/data/media/<path> (query string, e.g. the URL signature, is ignored); 404 when there is none.
package stubbackend;

import java.io.File;
import java.nio.file.Files;

final class MediaServer {

    static void install(StubBackend backend) {
        backend.route("/media/", (request, exchange) -> {
            File root = new File(StubBackend.DATA, "media").getCanonicalFile();
            File file = new File(root, request.path.substring("/media/".length())).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                StubBackend.reply(exchange, 404, "text/plain", "no such media " + request.path);
                return;
            }
            String type = Files.probeContentType(file.toPath());
            StubBackend.reply(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        });
    }
}

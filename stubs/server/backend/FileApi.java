package backend;

import static backend.Backend.store;

/** The file host http://cdn.example/: answers a GET with the bytes stored under the path in store.files, as a file server does. */
class FileApi {

    static void register() {
        Backend.host("cdn.example", exchange -> {
            byte[] file;
            synchronized (Backend.class) {
                file = store.files.get(exchange.getRequestURI().getPath().substring(1));
            }
            if (file == null) {
                Backend.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            } else {
                Backend.send(exchange, 200, "application/octet-stream", file);
            }
        });
    }
}

/*
 * A NanoHTTPD server bound to loopback on a port the system picks, because port 0 is passed. It
 * answers by path alone. RlpSync returns an empty text body, RlpSync/ followed by anything returns
 * an empty JSON array, and every other path, RfpCast included, returns 404.
 */
package com.cyviria.ppcore;

import fi.iki.elonen.NanoHTTPD;

/**
 * The core's local HTTP server on 127.0.0.1: RfpCast/<fileId> casts an rfp stream, RlpSync lists
 * the rlp sessions and RlpSync/<id> the peers of one. Peer streams come only from the native
 * engine, so without it no rfp stream has data and no rlp session runs.
 */
class CoreHttpServer extends NanoHTTPD {

    CoreHttpServer() {
        super("127.0.0.1", 0);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // callers join the base url with or without a '/'
        String path = session.getUri().replaceAll("^/+", "");
        if (path.equals("RlpSync")) {
            return new Response(Response.Status.OK, MIME_PLAINTEXT, "");
        }
        if (path.startsWith("RlpSync/")) {
            return new Response(Response.Status.OK, "application/json", "[]");
        }
        return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }
}

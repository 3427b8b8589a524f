package id.co.dravavel.ipev2.Pages.Saldomu;

import java.lang.reflect.Field;

import backend.BackendServer;
import id.co.dravavel.ipev2.Helper.ActionUrl;

/**
 * A backend stand-in of its own for one test. ActionUrl takes its base from -Dipe.api when it
 * first loads (set to this server for that moment); when it is loaded already, its addresses are
 * pointed at the new server, and back when the test ends.
 */
public class Backend {
    private static String api;

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        String setting = System.getProperty("ipe.api");
        System.setProperty("ipe.api", server.baseUrl());
        api = ActionUrl.IPE_API;
        if (setting == null) System.clearProperty("ipe.api"); else System.setProperty("ipe.api", setting);
        pointAt(api, server.baseUrl());
        return server;
    }

    public static void stop(BackendServer server) throws Exception {
        pointAt(server.baseUrl(), api);
        server.stop();
    }

    private static void pointAt(String from, String to) throws IllegalAccessException {
        for (Field f : ActionUrl.class.getFields()) {
            Object url = f.get(null);
            if (url instanceof String && ((String) url).startsWith(from)) f.set(null, to + ((String) url).substring(from.length()));
        }
    }
}

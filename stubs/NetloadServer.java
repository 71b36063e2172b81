/*
 * Stand-in for the JNetload server, which is not part of this project. Started as
 *   java stubs/NetloadServer.java [port] [interface]   (defaults 4000 and lo)
 * it listens on the port and sends each client once a second one String, written with
 * writeObject: "on <bytes sent> <bytes received> v", the bytes counted since the last line from
 * the interface's counters in /proc/net/dev, or "off 0 0 v" while the interface is not listed.
 */
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class NetloadServer {

    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 4000;
        final String iface = (args.length > 1) ? args[1] : "lo";
        ServerSocket serverSocket = new ServerSocket(port);
        System.err.println("NetloadServer: port " + port + ", interface " + iface);
        while (true) {
            final Socket socket = serverSocket.accept();
            new Thread(new Runnable() {
                public void run() {
                    serve(socket, iface);
                }
            }).start();
        }
    }

    /**
     * Writes one line a second until the client goes away.
     */
    static void serve(Socket socket, String iface) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
            oos.flush();
            long[] last = readCounters(iface);
            while (true) {
                Thread.sleep(1000);
                long[] now = readCounters(iface);
                String line;
                if (now == null || last == null) {
                    line = "off 0 0 v";
                } else {
                    line = "on " + (now[1] - last[1]) + " " + (now[0] - last[0]) + " v";
                }
                last = now;
                oos.writeObject(line);
                // Forgets the strings written so far, so neither side keeps them for good.
                oos.reset();
                oos.flush();
            }
        } catch (IOException e) {
            // client gone
        } catch (InterruptedException e) {
            // stopped
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns {received bytes, transmitted bytes} of the interface, or null when it is not listed.
     */
    static long[] readCounters(String iface) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0 || !line.substring(0, colon).trim().equals(iface)) {
                continue;
            }
            // After the name: 8 receive fields, the first the bytes, then 8 transmit fields.
            String[] fields = line.substring(colon + 1).trim().split("\\s+");
            return new long[]{Long.parseLong(fields[0]), Long.parseLong(fields[8])};
        }
        return null;
    }
}

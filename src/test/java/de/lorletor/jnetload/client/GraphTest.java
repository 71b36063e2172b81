package de.lorletor.jnetload.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.lorletor.jnetload.client.application.Screen;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Graph's painting rules, read off the pixels of a graph 20 wide and 100 high with the maximum
 * 1,000,000. The newest value is drawn at the left, each value in two columns: up, then down.
 */
public class GraphTest {

    private static final Color ONLINE = Color.yellow;
    private static final Color OFFLINE = Color.gray;
    private static final Color UP = Color.red;

    @AfterEach
    public void disposeWindows() {
        Screen.disposeAll();
    }

    @Test
    public void scaleClippingAndOfflineBackground() {
        Graph graph = shownGraph(Graph.GRAPHTYPE_BAR, false);
        graph.addValue(2000000, 0, false, false);
        graph.addValue(1000, 0, true, false);
        // linear: 1000 of 1,000,000 gives the height 0
        BufferedImage image = paint(graph);
        assertColor(ONLINE, image, 0, 60);
        // above the maximum: full height; offline background beside it
        assertColor(UP, image, 2, 0);
        assertColor(OFFLINE, image, 3, 0);
        // logarithmic: ln(1000) / ln(1000000) gives half the height
        graph.setGraphLog(true);
        image = paint(graph);
        assertColor(UP, image, 0, 60);
        assertColor(ONLINE, image, 0, 40);
    }

    @Test
    public void zeroStaysAtTheBottomOfTheLogarithmicLineGraph() {
        Graph graph = shownGraph(Graph.GRAPHTYPE_LINE, true);
        graph.addValue(1000, 0, true, false);
        graph.addValue(0, 0, true, false);
        BufferedImage image = paint(graph);
        for (int y = 0; y < 45; y++) {
            for (int x = 0; x < 4; x++) {
                assertColor(ONLINE, image, x, y);
            }
        }
    }

    @Test
    public void cacheSizeKeepsTheNewestValues() {
        Graph graph = shownGraph(Graph.GRAPHTYPE_BAR, false);
        graph.addValue(0, 0, false, false);
        for (int i = 0; i < 4; i++) {
            graph.addValue(0, 0, true, false);
        }
        // an unchanged size, as Apply sets it, keeps all five values
        graph.setCacheSize(graph.getCacheSize());
        assertColor(OFFLINE, paint(graph), 8, 0);
        graph.setCacheSize(2);
        BufferedImage image = paint(graph);
        assertColor(ONLINE, image, 2, 0);
        assertNotEquals(ONLINE.getRGB(), image.getRGB(4, 0));
    }

    private static Graph shownGraph(String type, boolean log) {
        Graph graph = new Graph(10, ONLINE, OFFLINE, UP, Color.green, 1000000L, 1000000L, type, log, 0);
        Frame frame = new Frame();
        frame.setLayout(null);
        frame.setBackground(Color.black);
        frame.add(graph);
        graph.setBounds(0, 0, 20, 100);
        frame.addNotify();
        return graph;
    }

    private static BufferedImage paint(Graph graph) {
        BufferedImage image = new BufferedImage(20, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        graph.paint(g);
        g.dispose();
        return image;
    }

    private static void assertColor(Color expected, BufferedImage image, int x, int y) {
        assertEquals(Integer.toHexString(expected.getRGB()), Integer.toHexString(image.getRGB(x, y)), "pixel " + x + "," + y);
    }
}

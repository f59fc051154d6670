// Replaces the outside Elasticsearch server: one real Elasticsearch 7.10 node (cluster runner) on 127.0.0.1.
package ru.elrinex.elasticsearch;

import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;

/**
 * Starts a single node with its HTTP API on 127.0.0.1 and runs until it is stopped.
 * Arguments: http port (9200), data directory (target/elasticsearch), and "stdin" to stop when standard input closes
 * (used when another process starts the host and should take it along when it ends).
 */
public class ElasticsearchHost {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
        String dataPath = args.length > 1 ? args[1] : "target/elasticsearch";
        ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner();
        runner.onBuild((number, settings) -> {
            settings.put("network.host", "127.0.0.1");
            settings.put("http.port", port);
            settings.put("transport.port", "9300-9399");
            // Turns off the disk-based shard allocation limits that Elasticsearch enables by
            // default, so the node allocates shards whatever the free disk space.
            settings.put("cluster.routing.allocation.disk.threshold_enabled", false);
        }).build(ElasticsearchClusterRunner.newConfigs().numOfNode(1).basePath(dataPath).clusterName("middleware-" + port));
        runner.ensureYellow();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                runner.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        System.out.println("Elasticsearch is listening on http://127.0.0.1:" + port);
        if (args.length > 2 && args[2].equals("stdin")) {
            while (System.in.read() >= 0) {
                // reads until the starting process closes the pipe
            }
            System.exit(0);
        }
        Thread.currentThread().join();
    }
}

package es.upm.gib.api_sparql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A set of paths joined by shared variables or by equality filters. The variables are the nodes and the
 * triples the edges; an EQUAL filter between two variables makes them one node.
 *
 */
public class ConnectedGraph {

    private ArrayList<Path> paths;
    private ArrayList<FilterExpression> filterExpressions;

    public ConnectedGraph(ArrayList<Path> paths, ArrayList<FilterExpression> filterExpressions) {
        this.paths = paths;
        this.filterExpressions = filterExpressions;
    }

    public int size() {
        return paths.size();
    }

    public Path getPath(int i) {
        return paths.get(i);
    }

    public ArrayList<Path> getPaths() {
        return paths;
    }

    public ArrayList<FilterExpression> getFilterExpressions() {
        return filterExpressions;
    }

    /**
     * @param node
     * @return The triples whose origin is node, each once, in path order
     */
    public ArrayList<Triple> getTriples(String node) {
        // allTriples drops a triple repeated in several paths, so each appears once here.
        ArrayList<Triple> result = new ArrayList<Triple>();
        for (Triple triple : allTriples()) {
            if (triple.getOrigin().equals(node)) {
                result.add(triple);
            }
        }
        return result;
    }

    /**
     * @return true when one node is no triple's destination, every other node is the destination of exactly
     * one triple and every node is reachable from that one
     */
    public boolean isTree() {
        return rootNode() != null;
    }

    /**
     * @return The variable of the root node, or null when the graph is not a tree
     */
    public String rootNode() {
        // Variables made equal by an EQUAL filter between two variables form one node. Each one is
        // linked towards a representative that node() reaches.
        Map<String, String> equivalent = new HashMap<String, String>();
        for (FilterExpression filter : filterExpressions) {
            if (filter.isVariableBound() && filter.getOperator() == FilterExpression.Operator.EQUAL) {
                String first = node(equivalent, filter.getFirstOperand());
                String second = node(equivalent, filter.getSecondOperand());
                // Linking only distinct representatives keeps the links free of cycles, so node()
                // always ends.
                if (!first.equals(second)) {
                    equivalent.put(first, second);
                }
            }
        }
        Set<Triple> triples = allTriples();
        Map<String, String> firstVariable = new HashMap<String, String>();
        Map<String, Integer> incoming = new HashMap<String, Integer>();
        for (Triple triple : triples) {
            // Every node, whether origin or destination, starts with 0 incoming triples when first
            // seen. It keeps its first variable, which is returned as the root.
            for (String var : new String[]{triple.getOrigin(), triple.getDestination()}) {
                String node = node(equivalent, var);
                if (!firstVariable.containsKey(node)) {
                    firstVariable.put(node, var);
                    incoming.put(node, 0);
                }
            }
            String destination = node(equivalent, triple.getDestination());
            incoming.put(destination, incoming.get(destination) + 1);
        }
        String root = null;
        // Exactly one node may have no incoming triple and none may have more than one. Otherwise
        // this is not a tree.
        for (Map.Entry<String, Integer> entry : incoming.entrySet()) {
            if (entry.getValue() == 0) {
                if (root != null) {
                    return null;
                }
                root = entry.getKey();
            } else if (entry.getValue() > 1) {
                return null;
            }
        }
        // Every node has an incoming triple, as in a cycle, or there are no triples at all.
        if (root == null) {
            return null;
        }
        Set<String> reached = new LinkedHashSet<String>();
        reached.add(root);
        boolean grown = true;
        // Passes repeat until one adds nothing. A destination is reached once its origin is.
        while (grown) {
            grown = false;
            for (Triple triple : triples) {
                if (reached.contains(node(equivalent, triple.getOrigin()))) {
                    grown |= reached.add(node(equivalent, triple.getDestination()));
                }
            }
        }
        // A detached part fails here. Take a->b plus c->d->c: the incoming counts are a 0, b 1, c
        // 1, d 1, so a is the only root, but c and d are never reached.
        return reached.size() == incoming.size() ? firstVariable.get(root) : null;
    }

    private Set<Triple> allTriples() {
        Set<Triple> triples = new LinkedHashSet<Triple>();
        for (Path path : paths) {
            for (int i = 0; i < path.size(); i++) {
                triples.add(path.get(i));
            }
        }
        return triples;
    }

    /**
     * Follows the equivalence links to the representative of the node.
     */
    private static String node(Map<String, String> equivalent, String var) {
        while (equivalent.containsKey(var)) {
            var = equivalent.get(var);
        }
        return var;
    }
}

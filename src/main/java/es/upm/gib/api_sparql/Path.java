package es.upm.gib.api_sparql;

import java.util.ArrayList;

/**
 * An ordered list of triples, each one starting where a previous one ends.
 *
 */
public class Path {

    private ArrayList<Triple> triples;

    /**
     * Keeps the given list itself, so add changes what the caller holds too.
     */
    public Path(ArrayList<Triple> triples) {
        this.triples = triples;
    }

    public int size() {
        return triples.size();
    }

    public Triple get(int i) {
        return triples.get(i);
    }

    public void add(Triple triple) {
        triples.add(triple);
    }

    public void add(int index, Triple triple) {
        triples.add(index, triple);
    }
}

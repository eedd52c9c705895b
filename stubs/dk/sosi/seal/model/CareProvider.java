// Stand-in for Seal's care provider: the id type, id and name written on an ID card.
package dk.sosi.seal.model;

public class CareProvider {

    final String idType;
    final String id;
    final String name;

    public CareProvider(String idType, String id, String name) {
        this.idType = idType;
        this.id = id;
        this.name = name;
    }
}

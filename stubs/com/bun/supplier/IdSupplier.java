// Stand-in for the OAID SDK's id source.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}

package com.fentetia.karman.bois;

/// Marque un objet de bois nu comme lourd.
public interface LourdDesNues {
}

package com.rentador.medicines.search_medicines

import client.medicines.models.Medicine

/** The rows of the older search screen are the catalogue medicines that SearchViewModel finds. */
typealias SearchTypeModel = Medicine

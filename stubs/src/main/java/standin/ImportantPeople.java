// Stand-in for the game's important-people registry (ImportantPeopleAPI), written from this mod's calls.
package standin;

import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportantPeople implements ImportantPeopleAPI {
    public final List<PersonAPI> people = new ArrayList<>();
    public final Map<PersonAPI, List<String>> checkedOut = new HashMap<>();
    private final Map<PersonAPI, PersonDataAPI> data = new HashMap<>();

    public void addPerson(PersonAPI person) {
        if (!people.contains(person)) {
            people.add(person);
        }
    }

    public boolean containsPerson(PersonAPI person) {
        return people.contains(person);
    }

    public PersonAPI getPerson(String id) {
        for (PersonAPI p : people) {
            if (id.equals(StandIn.get(p, "id"))) {
                return p;
            }
        }
        return null;
    }

    public void checkOutPerson(PersonAPI person, String reason) {
        checkedOut.computeIfAbsent(person, k -> new ArrayList<>()).add(reason);
    }

    public PersonDataAPI getData(PersonAPI person) {
        return data.computeIfAbsent(person, k -> StandIn.of(PersonDataAPI.class));
    }
}

package interfaces;

//Poder de Tux e Duke: transforma o poder em vida
public interface Revitalizador {

    public void ativarRevitalizador(boolean ativar);
}
